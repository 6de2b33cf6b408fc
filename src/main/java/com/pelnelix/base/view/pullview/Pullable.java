/*
 * Lets a scrollable view report whether it can be pulled up or down.
 */
package com.pelnelix.base.view.pullview;

public interface Pullable {

	public boolean canPullUp(); // 是否能上拉加载更多

	public boolean canPullDown(); // 是否能下拉重新加载
}
