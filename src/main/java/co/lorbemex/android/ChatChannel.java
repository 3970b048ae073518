/*
 * Marks a menu's chat channel: an AvailableChannel that adds nothing.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.AvailableChannel;

public class ChatChannel extends AvailableChannel {
}
