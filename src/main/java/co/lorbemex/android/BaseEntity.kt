package co.lorbemex.android

/** An entity that the SDK stores: its table, its server id and the metadata sent with it. */
abstract class BaseEntity {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("metadata")
    var metadata: Map<String, Any?>? = null

    abstract val tableName: String
}
