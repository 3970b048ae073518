package com.raltetia.core.model.placement

/**
 * What a response option does when chosen: open its URL, or only record the choice.
 */
enum class Action { Url, CaptureOnly }
