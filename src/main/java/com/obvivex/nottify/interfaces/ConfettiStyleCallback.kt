package com.obvivex.nottify.interfaces

interface ConfettiStyleCallback {
    fun onSelect(position: Int)
}
