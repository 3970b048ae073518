package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.common.TaskCallback

/**
 * The company's menu tree from the backend, in the session's language: the visible menus under a
 * parent (0 is the top level), in the backend's order. A parent the tree lacks gives no menus.
 */
class GetMenus(private val apiManager: ApiManager) : UseCase<GetMenus.RequestValues>() {
    class RequestValues(val language: String, val parentId: Int = 0) : UseCase.RequestValues

    class Response(val menus: List<Menu>)

    override fun execute(requestValues: RequestValues, callback: Callback) {
        apiManager.getMenus(requestValues.language, ResponseCallback(object : TaskCallback<Array<Menu>> {
            override fun onTaskSuccess(result: Array<Menu>) {
                val level = if (requestValues.parentId == 0) result else find(result, requestValues.parentId)?.children.orEmpty()
                callback.onSuccess(Response(level.filter { !it.isHidden }))
            }

            override fun onTaskFailure() {
                callback.onError()
            }
        }))
    }

    private fun find(menus: Array<out Menu>, id: Int): Menu? {
        for (menu in menus) {
            if (menu.id == id) return menu
            find(menu.children.orEmpty(), id)?.let { return it }
        }
        return null
    }
}
