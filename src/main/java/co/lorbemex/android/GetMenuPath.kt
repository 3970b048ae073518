package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.common.TaskCallback

/**
 * A menu of the company's tree, found by id (or by key when one is given), with the names from
 * the top menu down to it, e.g. "Billing > Refunds". A menu the tree lacks gives null.
 */
class GetMenuPath(private val apiManager: ApiManager) : UseCase<GetMenuPath.RequestValues>() {
    class RequestValues @JvmOverloads constructor(val language: String, val menuId: Int, val menuKey: String? = null) : UseCase.RequestValues

    class Response(val menu: Menu, val path: String)

    override fun execute(requestValues: RequestValues, callback: Callback) {
        apiManager.getMenus(requestValues.language, ResponseCallback(object : TaskCallback<Array<Menu>> {
            override fun onTaskSuccess(result: Array<Menu>) {
                val names = ArrayList<String>()
                val menu = find(result, requestValues, names)
                callback.onSuccess(menu?.let { Response(it, names.joinToString(" > ")) })
            }

            override fun onTaskFailure() {
                callback.onError()
            }
        }))
    }

    private fun find(menus: Array<out Menu>, wanted: RequestValues, names: MutableList<String>): Menu? {
        for (menu in menus) {
            names.add(menu.name)
            val matches = if (wanted.menuKey != null) wanted.menuKey == menu.key else wanted.menuId == menu.id
            if (matches) return menu
            find(menu.children, wanted, names)?.let { return it }
            names.removeAt(names.size - 1)
        }
        return null
    }
}
