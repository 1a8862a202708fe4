/*
 * Takes the parsed cartoon config and replaces CartoonInfoLoader.cartoonInfos with its groups. It
 * then hands that list to listConsumer and the flattened items to doneCallback. A null result,
 * such as a failed parse, changes nothing and calls neither.
 */
package com.alnolix.midaza.server

import callback.ResultCallback
import app.ui.edit.CartoonListCallback
import explore.config.CartoonGroup
import io.reactivex.functions.Consumer

class CartoonInfoCallback(
    private val loader: CartoonInfoLoader,
    private val listConsumer: ResultCallback<Any?>,
    private val doneCallback: CartoonListCallback?
) : Consumer<Any?> {

    override fun accept(o: Any?) {
        val group = o as CartoonGroup?
        val infos = loader.cartoonInfos
        if (group != null) {
            infos.clear()
            val iterator = group.groups.iterator()
            while (iterator.hasNext()) {
                infos.add(iterator.next())
            }
            listConsumer.accept(infos)
            doneCallback?.accept(loader.getCartoonItems())
        }
    }
}
