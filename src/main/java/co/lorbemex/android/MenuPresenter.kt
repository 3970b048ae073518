package co.lorbemex.android

/** What the menu screen (MenuFragment) asks of its presenter: to load the menus when it resumes. */
interface MenuPresenter : BasePresenter
