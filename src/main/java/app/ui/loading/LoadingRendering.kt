/*
 * Holds a LoadingIndicatorState in an immutable rendering that is edited through its builder.
 * toBuilder copies the current state, updateState replaces it with a function of the previous
 * state and returns the builder for chaining, and build produces a new rendering.
 */
package app.ui.loading

class LoadingRendering (builder: LoadingRenderingBuilder = LoadingRenderingBuilder()) {

	val state: LoadingIndicatorState = builder.state

	fun toBuilder(): LoadingRenderingBuilder =
		LoadingRenderingBuilder(this)

	class LoadingRenderingBuilder() {

		constructor(rendering: LoadingRendering = LoadingRendering()) : this() {
			this.state = rendering.state
		}

		var state: LoadingIndicatorState = LoadingIndicatorState()

		fun build() =
			LoadingRendering(this)

		fun updateState(stateUpdate: (prev: LoadingIndicatorState) -> LoadingIndicatorState): LoadingRenderingBuilder {
			state = stateUpdate(state)
			return this
		}
	}
}
