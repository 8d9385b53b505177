package api.model

/**
 * The part of an episode (GET /v1|v2/dramas/{dramaId}/eps/{epNum}/part). Nothing reads its fields
 * yet.
 */
class EpisodePart
