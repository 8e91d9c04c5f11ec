package cn.quadato.igs.di

/** The app's core component, made by the Application. */
object CoreComponentHolder {
    lateinit var coreComponent: CoreComponent
}
