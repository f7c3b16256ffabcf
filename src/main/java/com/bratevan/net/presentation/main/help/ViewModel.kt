/*
 * The two button titles the help hub draws, already resolved to text.
 */
package com.bratevan.net.presentation.main.help

data class ViewModel(val qaTitleText: String, val newTicketTitleText: String)
