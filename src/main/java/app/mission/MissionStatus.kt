/*
 * Mission statuses, each tied to the string value used to parse it. fromValue scans all constants
 * in declaration order.
 */
package app.mission

enum class MissionStatus(val value: String) {

	/**
	 * 未登入
	 */
	NOT_LOGIN("not_login"),

	/**
	 * 未參加此任務
	 */
	NOT_JOIN("not_join"),

	/**
	 * 參加此任務，但仍未符合開始的條件
	 */
	READY("ready_to_start"),

	/**
	 * 開始進行此任務
	 */
	IN_PROGRESS("in_progress"),

	/**
	 * 完成該任務
	 */
	COMPLETED("completed"),

	/**
	 * 再次參加此任務
	 */
	JOIN_AGAIN("join_again"),

	/**
	 * 任務失敗
	 */
	FAILED("failed"),

	/**
	 * 未知狀態
	 */
	UNKNOWN("unknown");

	companion object {

		/**
		 * The comparison is exact and case-sensitive, so null or any unlisted string yields
		 * UNKNOWN.
		 */
		fun fromValue(value: String?): MissionStatus {
			for (status in values()) {
				if (status.value == value) {
					return status
				}
			}
			return UNKNOWN
		}
	}
}
