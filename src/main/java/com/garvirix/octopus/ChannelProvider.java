/*
 * Lists eight channel provider names as constants with no attached behavior.
 */
package com.garvirix.octopus;

public enum ChannelProvider {
	QIHOO360,
	XIAOMI,
	BAIDU,
	UC,
	DOWNJOY,
	WANDOUJIA,
	OPPO,
	OURPALM
}
