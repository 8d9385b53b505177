/*
 * Stateless factory; each call returns a new RenderBuffer from its no-argument constructor.
 */
package app.render

internal object NewInstanceFactory : () -> RenderBuffer {
    override fun invoke(): RenderBuffer = RenderBuffer()
}
