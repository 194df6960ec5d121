/*
 * Declares the constants DUPLICADOS, PESADOS and VACIAS for choosing a tool.
 */
package com.zenlarix.megasuite.ui

enum class Herramienta { DUPLICADOS, PESADOS, VACIAS }
