package com.velbevel.devplayer.models

import java.io.Serializable

/** One saved profile: an Xtream Codes login (server URL, user name, password) or an M3U URL. */
data class MultiUserDBModel(
    var id: String? = null,
    var name: String = "",
    var type: String = "",
    var url: String = "",
    var username: String = "",
    var password: String = "",
    var m3uUrl: String = ""
) : Serializable
