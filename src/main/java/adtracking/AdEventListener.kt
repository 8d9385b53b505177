/*
 * Joins the playback callbacks and the play, pause and complete events into one listener for a
 * single response type.
 */
package adtracking

interface AdEventListener<TResponse> :
        PlaybackListener<TResponse>, PlaybackEvents<TResponse>
