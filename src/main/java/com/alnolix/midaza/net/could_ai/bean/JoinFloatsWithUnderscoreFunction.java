/*
 * Joins a float array with underscores and no length limit, e.g. {1.0f, 0.5f} gives "1.0_0.5".
 */
package com.alnolix.midaza.net.could_ai.bean;

import kotlin.jvm.functions.Function1;

public final class JoinFloatsWithUnderscoreFunction implements Function1 {
   @Override
   public final Object invoke(Object obj) {
      return kotlin.collections.ArraysKt.joinToString((float[]) obj, "_", "", "", -1, "...", null);
   }
}
