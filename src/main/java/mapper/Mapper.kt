package mapper

/**
 * Maps between an app model M and a server DTO D, both ways.
 */
interface Mapper<M, D> {

    fun toDto(model: M): D

    fun fromDto(dto: D): M
}
