package com.bratevan.net.data.main.help

/** Which gendered text a help title shows. */
enum class StringKeys {
    QaTitleTextKeyMale,
    QaTitleTextKeyFemale,
    InquiryTitleTextKeyMale,
    InquiryTitleTextKeyFemale
}
