package com.bratevan.net.models.mappers

import com.bratevan.net.models.entities.main.chat.Message

/** What a message mapper made (null when it could not), and what it found wrong on the way. */
class MapperResult(val result: Message?, val errors: List<String>?)
