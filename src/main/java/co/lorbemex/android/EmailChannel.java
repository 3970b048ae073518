package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.AvailableChannel;

public class EmailChannel extends AvailableChannel {
}
