/*
 * Converts user colors between the model type and its persistence type in both directions, copying
 * onMessage, onAction and onPrimary into the same constructor order.
 */
package zendesk.android.internal.usercolors;

import model.UserColors;

public final class UserColorsMapper {
    public static final UserColorsPersistence toUserColorsDto(UserColors userColorsModel) {
        // Starts as null, so a null model yields a null DTO instead of an exception.
        UserColorsPersistence userColorsDto = null;

        if (userColorsModel != null) {
            userColorsDto = new UserColorsPersistence(userColorsModel.getOnMessage(),
                userColorsModel.getOnAction(), userColorsModel.getOnPrimary());
        }
        return userColorsDto;
    }

    public static final UserColors toUserColorsModel(UserColorsPersistence userColorsDto) {
        // Same rule in reverse: a null DTO maps to a null model.
        UserColors userColorsModel = null;

        if (userColorsDto != null) {
            userColorsModel = new UserColors(userColorsDto.getOnMessage(),
                userColorsDto.getOnAction(), userColorsDto.getOnPrimary());
        }
        return userColorsModel;
    }
}
