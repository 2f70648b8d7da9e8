package mapper

/**
 * Applies one Mapper to each element of a list, keeping the order.
 */
class ProgramMapper<M, D>(private val mapper: Mapper<M, D>) {

    fun map(list: List<D>): List<M> {
        return list.map { mapper.fromDto(it) }
    }

    fun unmap(list: List<M>): List<D> {
        return list.map { mapper.toDto(it) }
    }
}
