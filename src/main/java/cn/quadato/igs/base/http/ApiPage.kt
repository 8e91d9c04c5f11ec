package cn.quadato.igs.base.http

/** One page of a paged list. */
interface IApiPage<T> {
    val list: List<T>
}

/** The back end's page: its rows, the number of rows in all and the number of pages. */
class ApiPage<T>(override val list: List<T> = emptyList(), val total: Int = 0, val pages: Int = 0) : IApiPage<T>
