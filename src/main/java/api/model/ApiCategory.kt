package api.model

/**
 * A drama's category as the drama info response carries it: id, key and alternative text. It is
 * the same object as the filter option, so it stands under that name.
 */
typealias ApiCategory = dto.ApiItemRef
