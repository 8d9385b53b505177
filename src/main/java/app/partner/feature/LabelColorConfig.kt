/*
 * Turns a label configuration fetched from ConfigSource into label content grouped by screen
 * position. loadConfig must be subscribed before lookups. It stores the config and a
 * label-to-placement index built from it. On error it falls back to an empty config without
 * marking the load complete, so a later call fetches again. getLabelPlacements filters the
 * requested keys and looks each one up in the index. It groups them by position and, for each
 * position, keeps only the first tier that holds requested labels, ordered by rank and capped by
 * that tier's max. Each kept label becomes an image label or a text label whose hex colors are
 * parsed, with fixed defaults when parsing fails.
 */
package app.partner.feature

import io.reactivex.rxjava3.core.Single
import androidx.compose.ui.graphics.Color
import app.drama.label.DramaLabelConfigFile
import app.drama.label.DramaLabelPlacement
import app.drama.label.LabelContent
import app.drama.label.LabelPosition
import app.logging.LogDelegate
import app.logging.Logger
import drama.label.ConfigSource
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 標籤配置管理器，負責管理和配置戲劇標籤處理
 * 主要功能：配置解析、位置映射、標籤樣式定義
 */
class LabelColorConfig(
    private val dramaLabelConfigRepo: ConfigSource,
    private val logger: Logger = LogDelegate(),
    private val memberManager: MemberManager
) {

    // 內部狀態管理
    private var config: DramaLabelConfigFile? = null
    /**
     * Index from label key to its position, tier index and rank index; applyConfig rebuilds it
     * whenever it replaces config.
     */
    private var placementMap: Map<String, DramaLabelPlacement>? = null
    /**
     * True only after a successful load; the empty fallback leaves it false, so loadConfig fetches
     * again on its next call.
     */
    private var configLoaded = false

    companion object {
        private val TAG = LabelColorConfig::class.java.simpleName
        /**
         * Fallback colors used by createLabelStyle when a text label's colors cannot be parsed.
         */
        private val DEFAULT_BACKGROUND_COLOR = Color(0xFFFFFFFF)
        private val DEFAULT_TEXT_COLOR = Color(0xFF1F1F1F)
        /**
         * Matches uppercase digits only, so parseArgbColor uppercases its input first; matches()
         * requires the whole string to fit.
         */
        private val HEX_COLOR_PATTERN = "[0-9A-F]{6}".toRegex()
    }

    /**
     * 配置載入入口方法
     */
    fun loadConfig(): Single<Unit> {
        // The cached path needs all three fields set; after a failed load config is non-null but
        // configLoaded is false, so this falls through to a fresh fetch.
        return when {
            config != null && placementMap != null && configLoaded -> {
                logger.logDebug(TAG, "Config already loaded")
                Single.just(Unit)
            }

            else -> {
                logger.logDebug(TAG, "Loading config for the first time")
                loadConfigForTheFirstTime()
            }
        }
    }

    /**
     * 首次載入配置的內部實現
     */
    private fun loadConfigForTheFirstTime(): Single<Unit> {
        // Nothing is stored until the returned Single is subscribed; the map step writes the
        // fields and yields Unit.
        return dramaLabelConfigRepo.observeConfig()
            .subscribeOn(Schedulers.io())
            .map { configFile: DramaLabelConfigFile ->
                applyConfig(configFile, true)
            }
            .onErrorReturn { error: Throwable ->
                logger.logError(
                    TAG,
                    "Failed to load config, initializing with empty config as fallback",
                    error
                )
                // 使用空配置作為備用方案，確保系統可以繼續運行
                val emptyConfig = DramaLabelConfigFile(emptyMap(), emptyMap())
                // Stores the empty config so getLabelPlacements finds no placements and returns
                // empty maps instead of treating the config as not loaded.
                applyConfig(emptyConfig, false)
            }
    }

    private fun applyConfig(configFile: DramaLabelConfigFile, isSuccess: Boolean) {
        if (isSuccess) {
            logger.logDebug(
                TAG,
                "Config loaded successfully, positions: ${configFile.positions.size}, labels: ${configFile.labels.size}"
            )
        } else {
            logger.logDebug(
                TAG,
                "Config loaded with fallback (empty config), positions: ${configFile.positions.size}, labels: ${configFile.labels.size}"
            )
        }
        this@LabelColorConfig.config = configFile
        this@LabelColorConfig.placementMap = buildPlacementMap(configFile)
        this@LabelColorConfig.configLoaded = isSuccess
    }

    /**
     * 取得標籤佈局定義
     * @param labelKeys 標籤類型清單
     * @return 位置對應的標籤內容
     */
    fun getLabelPlacements(
        labelKeys: List<String>
    ): Map<LabelPosition, List<LabelContent>> {
        // Copies the fields into locals so the null checks smart-cast and later steps don't read
        // them again.
        val currentConfig = config
        val currentPlacementMap = placementMap
        if (currentConfig == null || currentPlacementMap == null) {
            logger.logInfo(TAG, "Config not loaded yet, returning empty labels")
            return emptyMap()
        }

        // For a VIP member any "VIP" key is dropped, so that label is never shown; e.g. ["VIP",
        // "NEW"] becomes ["NEW"].
        val shouldFilter = memberManager.profile.isVip
        val filteredTypes = when {
            shouldFilter -> labelKeys.filterNot { it == "VIP" }
            else -> labelKeys
        }

        if (filteredTypes.isEmpty()) {
            return emptyMap()
        }

        // 第一步：收集有效的標籤位置配對
        val validPlacements = filteredTypes
            .mapNotNull { type -> currentPlacementMap[type]?.let { placement -> type to placement } }

        // Keys with no entry in the placement index are dropped silently; if none remain there is
        // nothing to group.
        if (validPlacements.isEmpty()) {
            return emptyMap()
        }

        // 第二步：按位置分組並處理每個位置的標籤
        return validPlacements
            .groupBy { it.second.position }
            .mapNotNull { (position, labels) ->
                val labelStyles = resolveLabelsForPlacement(position, labels, currentConfig)
                // Positions whose resolved list is empty are left out of the result instead of
                // being mapped to an empty list.
                if (labelStyles.isNotEmpty()) {
                    position to labelStyles
                } else {
                    null
                }
            }
            .toMap()
    }

    /**
     * 建立標籤位置對應表
     */
    private fun buildPlacementMap(configFile: DramaLabelConfigFile): Map<String, DramaLabelPlacement> {
        return buildMap {
            // Position keys that LabelPosition.fromConfigKey can't map are skipped, so their
            // labels get no placement.
            configFile.positions.forEach { (positionKey, positionEntry) ->
                val position = LabelPosition.fromConfigKey(positionKey) ?: return@forEach
                // A label's tier and rank are its list indexes; e.g. tiers [[A, B], [C]] give A
                // (0,0), B (0,1) and C (1,0). If a label appears more than once, the last put
                // wins.
                positionEntry.tier.forEachIndexed { tierIndex, tier ->
                    tier.order.forEachIndexed { rankIndex, label ->
                        put(label, DramaLabelPlacement(position, tierIndex, rankIndex))
                    }
                }
            }
            logger.logDebug(TAG, "Built placement map with ${this.size} labels")
        }
    }

    /**
     * 為特定位置解析並建立標籤樣式
     * @param position 標籤位置
     * @param placements 位置配對資訊
     * @param configFile 配置文件
     * @return 標籤內容清單
     */
    private fun resolveLabelsForPlacement(
        position: LabelPosition,
        placements: List<Pair<String, DramaLabelPlacement>>,
        configFile: DramaLabelConfigFile
    ): List<LabelContent> {
        // Returns empty when the position's configKey is not a key of positions.
        val positionEntry = configFile.positions[position.configKey] ?: return emptyList()
        val placementMap = placements.groupBy { it.second.tier }

        // Tiers are scanned in order, and the first one holding any requested label decides the
        // result. E.g. if tier 0 holds none and tier 1 holds C and D with max 1, only the
        // lower-ranked of the two is resolved and later tiers are ignored.
        positionEntry.tier.forEachIndexed { index, settings ->
            val current = placementMap[index]
            return when {
                // return@forEachIndexed only skips this tier; the return on the other branch ends
                // the whole method.
                current.isNullOrEmpty() -> return@forEachIndexed
                else -> current.sortedWith(PositionComparator()).take(settings.max)
                    .mapNotNull { createLabelStyle(it.first, configFile) }
            }
        }
        // Reached only when no tier of this position holds a requested label.
        return emptyList()
    }

    /**
     * 建立標籤樣式定義，根據標籤是否顯示圖片或文字來決定最終樣式，並處理字串到 ARGB 顏色的轉換
     */
    private fun createLabelStyle(type: String, configFile: DramaLabelConfigFile): LabelContent? {
        // A key placed in positions but absent from labels gives null and is dropped by mapNotNull
        // after take has already applied the tier's max.
        val label = configFile.labels[type] ?: return null

        // 當有圖片時，建立圖片標籤
        if (!label.imageUrl.isNullOrBlank()) {
            // A non-blank imageUrl takes precedence, so no colors are parsed for image labels.
            return label.run {
                LabelContent.Image(imageUrl!!, imageLargeUrl, text)
            }
        }

        // 當沒有圖片時，建立完整的文字標籤
        return try {
            // 轉換顏色
            val textColorArgb = parseArgbColor(label.textColor, "1.0")
            // Text color is fully opaque here; only the background uses the configured alpha.
            val bgColorArgb = parseArgbColor(label.bgColor, label.bgAlpha)
            LabelContent.Text(
                text = label.text,
                backgroundColor = Color(bgColorArgb),
                textColor = Color(textColorArgb),
                iconUrl = label.iconUrl
            )
        } catch (error: Exception) {
            // Any exception, including the format and alpha failures from parseArgbColor, falls
            // back to the default colors while keeping the text and icon.
            logger.logError(TAG, "Failed to parse color for label: $type", error)

            // 使用預設顏色
            LabelContent.Text(
                text = label.text,
                backgroundColor = DEFAULT_BACKGROUND_COLOR,
                textColor = DEFAULT_TEXT_COLOR,
                iconUrl = label.iconUrl
            )
        }
    }

    /**
     * 位置比較器，依據排序規則排列
     */
    private class PositionComparator : Comparator<Pair<String, DramaLabelPlacement>> {
        override fun compare(
            a: Pair<String, DramaLabelPlacement>,
            b: Pair<String, DramaLabelPlacement>
        ): Int {
            // Only rankIndex is compared because the caller sorts within a single tier, where rank
            // alone gives the order from the config list.
            return a.second.rankIndex.compareTo(b.second.rankIndex)
        }
    }

    /**
     * 解析字串格式的 ARGB 顏色值
     * @param colorHex 色碼，格式如 "#FCF6F6"
     * @param alphaStr 透明度值，範圍 0 到 1
     * @return ARGB 格式的整數顏色值
     */
    fun parseArgbColor(colorHex: String, alphaStr: String): Int {
        // 移除 "#" 前綴
        val cleanString = colorHex.removePrefix("#").uppercase()

        // 確保字串格式正確
        require(cleanString.length == 6 && cleanString.matches(HEX_COLOR_PATTERN)) {
            "Invalid color format: $colorHex"
        }

        // Alpha outside 0 to 1 is clamped; text that is not a number becomes an
        // IllegalArgumentException carrying the parse error.
        val alpha = runCatching {
            alphaStr.toFloat().coerceIn(0f, 1f)
        }.getOrElse { error ->
            throw IllegalArgumentException("Invalid alpha format: $alphaStr", error)
        }

        // Packs the three hex pairs into the low 24 bits and the scaled alpha into the top byte;
        // e.g. "#FCF6F6" with "0.5" gives alpha (255 * 0.5).toInt() = 127 = 0x7F, so the result is
        // 0x7FFCF6F6.
        return (cleanString.substring(0, 2).toInt(radix = 16) shl 16) or
                (cleanString.substring(2, 4).toInt(radix = 16) shl 8) or
                cleanString.substring(4, 6).toInt(radix = 16) or
                ((255 * alpha).toInt() shl 24)
    }
}
