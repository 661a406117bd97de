/*
 * Gson TypeToken subclass that captures List<? extends UserWordUsage>, so the generic element type
 * survives erasure when deserializing.
 */
package app.entity;

import app.lorritec.keyboard.personalization.UserWordUsage;

import com.google.gson.reflect.TypeToken;
import java.util.List;

public final class WordUsageListTypeToken extends TypeToken<List<? extends UserWordUsage>> {}
