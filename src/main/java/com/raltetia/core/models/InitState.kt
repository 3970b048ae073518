package com.raltetia.core.models

/**
 * Where the SDK's initialisation stands: done, failed, or done with its fonts failing.
 */
enum class InitState { INITIALZED, INIT_FAILED, FONT_FAILED }
