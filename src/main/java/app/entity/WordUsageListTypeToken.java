package app.entity;

import app.lorritec.keyboard.personalization.UserWordUsage;

import java.util.List;

/**
 * An empty subclass whose only content is the type argument List<? extends UserWordUsage>.
 */
public final class WordUsageListTypeToken extends H3.a_2<List<? extends UserWordUsage>> {}
