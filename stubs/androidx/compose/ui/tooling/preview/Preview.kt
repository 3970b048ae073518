// Stand-in for Compose's ui-tooling-preview annotation (androidx.compose.ui.tooling.preview.Preview),
// which Maven Central does not serve: it only marks composables for an IDE's preview pane.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class Preview
