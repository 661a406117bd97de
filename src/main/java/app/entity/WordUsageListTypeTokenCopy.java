package app.entity;

import app.lorritec.keyboard.personalization.UserWordUsage;

import java.util.List;

/**
 * Same content as WordUsageListTypeToken, but a distinct class.
 */
public final class WordUsageListTypeTokenCopy extends H3.a_2<List<? extends UserWordUsage>> {}
