package com.lorvera.libs;

import java.util.Random;

/**
 * The avatars a player can choose. Each is the name of its region in the avatars atlas; a guest
 * has avatar "0".
 */
public class Avatars {
    public static final String[] AVATARS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    private static final String[] NAMES = {"Alex", "Bea", "Carlos", "Dana", "Eva", "Fran", "Gus", "Hugo", "Ines", "Juan"};

    public static class NameAvatar {
        public String name, avatar;
    }

    /**
     * A sample player for test data: n picks the name, so n = 12 gives "Carlos12", and the avatar
     * is random.
     */
    public static NameAvatar GetRandomNameAvatar(Random random, int n) {
        NameAvatar nameAvatar = new NameAvatar();
        nameAvatar.name = NAMES[Math.abs(n) % NAMES.length] + n;
        nameAvatar.avatar = AVATARS[random.nextInt(AVATARS.length)];
        return nameAvatar;
    }
}
