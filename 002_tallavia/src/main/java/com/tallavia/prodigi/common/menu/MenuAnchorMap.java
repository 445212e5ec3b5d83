package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.menu.items.MenuGroup;

import java.util.LinkedHashMap;

/**
 * Anchors of every registered menu, kept in registration order.
 */
final class MenuAnchorMap extends LinkedHashMap<MenuGroup, MenuAnchor> {
}
