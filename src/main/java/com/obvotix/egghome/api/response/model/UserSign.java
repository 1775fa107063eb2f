/*
 * Describes one day in a sign-in schedule: user, numeric day, day string, day of month, a count, a
 * profit and a dayType code. dayType stores the int from DayType.getValue, and
 * DayType.valueOf(int) turns it back into a constant.
 */
package com.obvotix.egghome.api.response.model;

public class UserSign{

	private Long users;

	public Long getUsers() {
		return users;
	}

	public void setUsers(Long users) {
		this.users = users;
	}

	public Long getNumerical_day() {
		return numerical_day;
	}

	public void setNumerical_day(Long numerical_day) {
		this.numerical_day = numerical_day;
	}

	private Long numerical_day;

	private String day;

	/** 签到状态, 取值见 DayType */
	private int dayType;
	
	/** 当日对应月的日*/
	private int dayOfMonth;
	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	private Integer num;
	private Long profit;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Long getProfit() {
		return profit;
	}

	public void setProfit(Long profit) {
		this.profit = profit;
	}

	/**
	 * Each constant carries a fixed int, from SIGNED at 0 to DISABLED at 4, and these are the
	 * values stored in UserSign.dayType.
	 */
	public enum DayType {
		/** 已签 */
		SIGNED(0),
		
		/** 未签, 当前可以签 */
		UNSIGNED(1),
		
		/** 未签, 日程可达 */
		WAITING(2),
		
		/**  未签, 日程不可达, 需补签 */
		UNREACHABLE(3),
		
		/** 无效(未来日程) */
		DISABLED(4);
		
		private int value;
		private DayType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * Overloads the built-in valueOf(String) by taking an int. Values 0 to 4 map to their own
		 * constant; any other number, such as 7 or -1, falls to default and returns DISABLED, so
		 * an unknown code does not throw.
		 */
		public static DayType valueOf(int value) {
			DayType type;
			switch (value) {
			case 0:
				type = SIGNED;
				break;
			case 1:
				type = UNSIGNED;
				break;
			case 2:
				type = WAITING;
				break;
			case 3:
				type = UNREACHABLE;
				break;
			case 4:
				type = DISABLED;
				break;
			default:
				type = DISABLED;
				break;
			}
			return type;
		}
	}
}
