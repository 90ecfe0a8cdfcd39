package com.symenia.octofile.bean

/**
 * Describes a device by model, system type and system; name, code, serviceName, host and port may
 * be null.
 */
data class TemporaryEquipment(
    val model: String,
    val system_type: Int,
    val system: String,
    val name: String? = null,
    val code: String? = null,
    val serviceName: String? = null,
    val host: String? = null,
    val port: Int? = null
)
