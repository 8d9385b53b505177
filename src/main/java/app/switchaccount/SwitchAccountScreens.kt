/*
 * Draws the account-switching screen for a TV layout: a header, a title, a horizontal row of
 * account avatars with an optional add-account tile, then an optional guest button and an optional
 * limit notice. Each tile pairs clickable and focusable on one shared interaction source, so the
 * focus state it collects drives both its border colour and its focused-only details. The caller
 * supplies the focus requesters, which is how it can move D-pad focus onto a tile from outside.
 * Clicks are reported back as callbacks, with account clicks identified by their position in the
 * list.
 */
package app.switchaccount

import com.welsavo.app.brivetec.tv.R
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.member.model.MemberInfo
import app.tv.widget.PrimaryButton
import coil.compose.AsyncImage

/**
 * One focusable account tile whose border and VIP label react to focus; indication is null, so the
 * animated border is the only visual feedback on focus or click.
 */
@Composable
private fun UserItem(
    user: MemberInfo,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Animates between the primary colour and transparent rather than switching instantly, so the
    // border fades as focus moves along the row.
    val borderColor by animateColorAsState(
        if (isFocused) colorResource(id = R.color.primary)
        else Color.Transparent,
        label = "UserItemBorderColor",
    )
    // focusRequester comes before focusable so that requestFocus on the passed requester lands on
    // this tile's focus target.
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .focusRequester(focusRequester)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .focusable(interactionSource = interactionSource),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Modifier order matters here: the 2dp border is drawn on the full 132dp box, the 4dp
        // padding then insets the picture, and the clip rounds only the inset picture with a
        // smaller 4dp radius inside the 8dp border.
        AsyncImage(
            model = user.pictureUrl,
            contentDescription = "Avatar of ${user.name}",
            contentScale = ContentScale.Crop,
            placeholder = painterResource(id = R.drawable.img_default_user_profile),
            modifier = Modifier
                .width(132.dp)
                .height(132.dp)
                .border(2.dp, borderColor, RoundedCornerShape(8.dp))
                .padding(4.dp)
                .clip(RoundedCornerShape(4.dp)),
        )
        // The fixed 132dp width matches the avatar, so long names are cut to one line with an
        // ellipsis instead of widening the tile.
        Text(
            text = user.name,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = colorResource(id = R.color.user_item_text),
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .padding(top = 10.dp)
                .width(132.dp),
        )
        // The VIP label only shows on the focused item; otherwise its space is kept empty
        if (user.isVip && isFocused) {
            Text(
                text = stringResource(id = R.string.switch_account_text_vip),
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                color = colorResource(id = R.color.vip_text),
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(top = 2.dp)
            )
        } else {
            // The 16dp gap keeps every tile's column the same height whether or not the label is
            // showing, so tiles do not shift vertically as focus moves between them.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Tile for adding an account; it reuses the account tile's 132dp box, border animation and bottom
 * gap so it lines up with the avatars beside it.
 */
@Composable
private fun AddUserItem(
    focusRequester: FocusRequester,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    val borderColor by animateColorAsState(
        when {
            isFocused -> colorResource(id = R.color.primary)
            else -> Color.Transparent
        },
        label = "AddUserItemBorderColor",
    )
    // Chooses between the two icons on each recomposition caused by a focus change, so the plus
    // icon switches together with the border.
    val addImage = when {
        isFocused -> painterResource(id = R.drawable.ic_add_account_focus)
        else -> painterResource(id = R.drawable.ic_add_account)
    }

    Column(
        modifier = Modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .focusRequester(focusRequester)
            .focusable(interactionSource = interactionSource),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unlike an avatar, this box has no image to fill it, so the surface background fills the
        // clipped area inside the border.
        Box(
            modifier = Modifier
                .width(132.dp)
                .height(132.dp)
                .border(2.dp, borderColor, RoundedCornerShape(8.dp))
                .padding(4.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(color = colorResource(id = R.color.surface)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = addImage,
                contentDescription = "",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
            )
        }
        Text(
            text = stringResource(id = R.string.switch_account_text_add_account),
            color = colorResource(id = R.color.user_item_text),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 18.sp,
            modifier = Modifier
                .padding(top = 10.dp),
        )
        // Matches the empty gap that a non-focused account tile keeps, so the labels of both kinds
        // of tile sit at the same height.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Centred caution icon and message placed 40dp under the row, shown by the scene when the account
 * count reaches four.
 */
@Composable
private fun AccountLimitReached() {
    Row(
        modifier = Modifier
            .padding(top = 40.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_caution),
            contentDescription = "",
            modifier = Modifier
                .wrapContentWidth()
                .height(12.dp)
                .width(12.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(id = R.string.switch_account_text_limit_reach),
            color = colorResource(id = R.color.secondary_text),
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 14.sp,
        )
    }
}

/**
 * Full-width box that centres a fixed 200 by 44dp primary button 40dp below whatever precedes it.
 */
@Composable
private fun GuestModeButton(
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 40.dp),
        contentAlignment = Alignment.Center,
    ) {
        PrimaryButton(
            width = 200.dp,
            height = 44.dp,
            text = stringResource(id = R.string.switch_account_text_guest),
            onClick = onClick,
        )
    }
}

/**
 * Public entry point; the caller owns all state and focus requesters, and this composable only
 * lays them out and forwards clicks.
 */
@Composable
fun SwitchAccountScene(
    users: List<MemberInfo>,
    isLimitReached: Boolean,
    focusRequesters: List<FocusRequester>,
    firstFocusRequester: FocusRequester,
    onUserClick: (Int) -> Unit,
    onAddUserClick: () -> Unit,
    onGuestClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.background)),
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_switch_account_header),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.Start)
                .padding(start = 50.dp, top = 40.dp)
                .width(107.dp)
                .height(21.5.dp),
        )
        Text(
            text = stringResource(id = R.string.switch_account_title_start),
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.text_primary),
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally)
                .padding(top = 15.dp),
        )

        // spacedBy with CenterHorizontally keeps 20dp gaps and centres the tiles when they take
        // less than the row's width.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 28.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
        ) {
            // Each key must be unique within the row, since the lazy list rejects duplicate keys;
            // onUserClick receives the list index, not the account id.
            itemsIndexed(
                items = users,
                key = { _, user -> user.id },
            ) { index, user ->
                UserItem(
                    user = user,
                    focusRequester = focusRequesters.getOrNull(index) ?: remember { FocusRequester() },
                    onClick = { onUserClick(index) },
                )
            }
            // At most four accounts; the add entry disappears once the limit is reached
            if (users.size < 4) {
                // The string key must not equal any user id, or it would collide with an account
                // tile's key.
                item(
                    key = "add_user",
                ) {
                    // The add tile is bound to firstFocusRequester, so asking that requester for
                    // focus targets this tile, not the first account.
                    AddUserItem(
                        focusRequester = firstFocusRequester,
                        onClick = onAddUserClick,
                    )
                }
            }
        }

        // The guest button depends only on the caller's isLimitReached flag, not on the size of
        // the list.
        if (isLimitReached) {
            GuestModeButton(
                onClick = onGuestClick,
            )
        }

        // Driven by the same four-account count that hides the add tile: with 3 accounts the row
        // shows three avatars plus the add tile and no notice, while with 4 it shows four avatars
        // and this notice.
        if (users.size >= 4) {
            AccountLimitReached()
        }
    }
}
