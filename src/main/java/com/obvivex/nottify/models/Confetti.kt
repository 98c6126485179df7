package com.obvivex.nottify.models

/** A confetti style, shown by its drawable. */
class Confetti(val res: Int)
