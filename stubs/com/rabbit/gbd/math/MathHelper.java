// Stand-in for the rabbit gbd engine, not the real one: the shared random source.
package com.rabbit.gbd.math;

import java.util.Random;

public class MathHelper {
    public static final Random random = new Random();
}
