package com.tyt.lib.api.user

/** A user list as ClientVarService keeps it (and the device stores it): the items under data_list. */
class ClientVarDecodedResult<T> {
    var data_list: List<T>? = null
}
