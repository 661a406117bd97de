/*
 * Second TypeToken subclass capturing the same List<? extends UserWordUsage> type for Gson
 * deserialization.
 */
package app.entity;

import app.lorritec.keyboard.personalization.UserWordUsage;

import com.google.gson.reflect.TypeToken;
import java.util.List;

public final class WordUsageListTypeTokenCopy extends TypeToken<List<? extends UserWordUsage>> {}
