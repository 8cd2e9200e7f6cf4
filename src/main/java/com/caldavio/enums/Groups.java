package com.caldavio.enums;

/**
 * @InterfaceName Groups
 * @Description 参数校验分组
 */
public interface Groups {

	/**
	 * Constraints checked on save.
	 */
	interface Save {
	}

	/**
	 * Constraints checked on update.
	 */
	interface Update {
	}

}
