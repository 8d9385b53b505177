/*
 * Maps a Request to a RequestDTO, turning each optional collection into a list and keeping nulls.
 */
package mapper

import dto.RequestDTO
import request.Request

fun Request.convert(): RequestDTO = RequestDTO(
    this.id,
    this.audiences?.toList(),
    this.video_ids?.toList(),
    this.tag_ids?.toList(),
    this.volume_ids?.toList(),
)
