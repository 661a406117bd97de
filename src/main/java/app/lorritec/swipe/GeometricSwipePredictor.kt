/*
 * Turns a touch trace into ranked word suggestions with integer confidence shares. predict
 * validates the request, then fetches or builds a per-layout, per-dictionary template in the
 * shared TemplateCache. It normalizes and resamples the trace through preprocess and narrows the
 * dictionary by start and end key buckets, length cost and bounding box. It then scores the
 * survivors, keeps a case-insensitive top list and turns the scores into softmax shares of 1000.
 * warmUp fills the same cache entry ahead of time, and per-word score templates are built lazily
 * and memoized in each cached template's scoreCache under that map's own lock.
 */
package app.lorritec.swipe

import app.lorritec.keyboard.PredictionResult
import app.textfield.ManifestFile
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.math.acos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.sqrt

/**
 * All reads and writes of cache.keyCache here happen under cache.lock, so the cache can be shared
 * between predictors on different threads.
 */
class GeometricSwipePredictor(
    val settings: GeometricEngineConfig,
    val cache: TemplateCache,
) {
    /**
     * Only its resamplePoints count is read, in preprocess.
     */
    val resampler = PathInterpolator2(settings)
    /**
     * Supplies lengthCost for the candidate length filter in predict.
     */
    val keyIndex = ManifestFile(settings)
    /**
     * Only its config is read, for the final result count and the softmax temperature.
     */
    val wordRanker = GeometricPredictor(settings)
    /**
     * Returned when the request is rejected or when no candidate survives filtering.
     */
    val emptyResult = PredictionResult(emptyList(), emptyList())

    @Throws(NoSuchAlgorithmException::class)
    fun predict(req: GeometricSwipeRequest): PredictionResult {
        val points = req.points
        // The key-area extents divide every coordinate in preprocess, so a zero or negative extent
        // is rejected here rather than producing infinities.
        if (points.size < 2 || req.keyAreaWidthPx <= 0f || req.keyAreaHeightPx <= 0f) return emptyResult
        // Non-finite coordinates would spread into path length, bounds and angles, so the whole
        // trace is refused.
        if (points.any { it.x.isInfinite() || it.x.isNaN() || it.y.isInfinite() || it.y.isNaN() }) return emptyResult
        val layout = req.layout
        val dictionary = req.dictionary
        if (dictionary.wordCount() == 0 || layout.letterNodeCount < 2) return emptyResult

        // Dictionary rank, layout fingerprint and phrase together select the template, so a change
        // in any of them leads to a separate build.
        val key = TemplateCache.CacheKey(dictionary.rank, layout.fingerprint(), dictionary.phrase)
        // The lookup is locked but the build is not, so other threads are not blocked while a
        // template is built.
        var cached = synchronized(cache.lock) { cache.keyCache[key] }
        if (cached == null) {
            val built = cache.buildTemplate(layout, dictionary)
            // This is a second check under the lock: if another thread stored a template
            // meanwhile, that one is used and the local build is dropped, so all callers share one
            // instance per key.
            cached = synchronized(cache.lock) {
                val existing = cache.keyCache[key]
                if (existing != null) existing else built.also { cache.store(key, it) }
            }
        }
        val c: TemplateCache.CachedTemplate = cached
        val flat = c.template
        // A closed template or one with zero stride cannot match any word.
        if (flat.closed || flat.stride == 0) return emptyResult

        val sample = preprocess(points, req.keyAreaWidthPx, req.keyAreaHeightPx, layout)
        // A two-point trace is also refused when its normalized length is under 0.5, for example
        // 0.3.
        if (sample.totalLength <= 0f || (points.size == 2 && sample.totalLength < 0.5f)) return emptyResult

        // Words whose start/end keys match the trace ends and whose length and bounds fit the trace.
        val candidates: IntArray
        if (flat.stride == 0) {
            candidates = IntArray(0)
        } else {
            // Layouts whose mean key width is below the threshold look at no fewer than 3
            // neighbour keys at each end, for example 3 instead of a configured 2.
            val neighbours = if (layout.meanKeyWidth < settings.denseLayoutKwThreshold) max(3, settings.extremityNeighbors) else settings.extremityNeighbors
            // Start keys merge the neighbours of the first point with those of a point inset along
            // the path, each list cut to the neighbour count first.
            val startSet = ManifestFile.mergeKeys(
                ManifestFile.limitKeys(neighbours, sample.startKeys),
                ManifestFile.limitKeys(neighbours, sample.insetStartKeys),
            )
            val endSet = ManifestFile.mergeKeys(
                ManifestFile.limitKeys(neighbours, sample.endKeys),
                ManifestFile.limitKeys(neighbours, sample.insetEndKeys),
            )
            val pool = ArrayList<Int>(256)
            for (startKey in startSet) {
                // Negative key entries are skipped in both loops.
                if (startKey < 0) continue
                for (endKey in endSet) {
                    if (endKey < 0) continue
                    // Buckets form a grid with gridWidth columns indexed by start and end key, and
                    // cell k owns bucketWords[offsets[k] until offsets[k+1]]. For example,
                    // gridWidth 30, start 2 and end 5 give cell 65.
                    val cell = flat.gridWidth * startKey + endKey
                    val offsets = flat.bucketOffsets
                    var k = offsets[cell]
                    val end = offsets[cell + 1]
                    while (k < end) {
                        pool.add(flat.bucketWords[k])
                        k++
                    }
                }
            }
            if (pool.isEmpty()) {
                candidates = IntArray(0)
            } else {
                val bounds = sample.bounds
                val xMin = bounds[0]
                val yMin = bounds[1]
                val xMax = bounds[2]
                val yMax = bounds[3]
                val ids = IntArray(pool.size)
                val costs = FloatArray(pool.size)
                var count = 0
                for (id in pool) {
                    // Lengths are stored as unsigned 16-bit values, and the mask undoes sign
                    // extension before the value is scaled to the range 0 to 128. For example,
                    // 65535 becomes 128.0 and 32768 becomes about 64.0.
                    val minLength = (flat.minLengths[id].toInt() and 0xffff) / 65535f * 128f
                    val traceLength = sample.totalLength
                    // The lower of the two costs is kept, so a word is dropped only when both its
                    // minimum and maximum lengths give an infinite cost.
                    val cost = minOf(
                        keyIndex.lengthCost(traceLength, minLength),
                        keyIndex.lengthCost(traceLength, (flat.maxLengths[id].toInt() and 0xffff) / 65535f * 128f),
                    )
                    if (cost == Float.POSITIVE_INFINITY) continue
                    val box = id * 4
                    val wordBounds = flat.wordBounds
                    // box layout: minX, minY, maxX, maxY quantized to a byte each
                    if ((wordBounds[box + 2].toInt() and 0xff) / 255f < xMin) continue
                    if ((wordBounds[box].toInt() and 0xff) / 255f > xMax) continue
                    if ((wordBounds[box + 3].toInt() and 0xff) / 255f < yMin) continue
                    if ((wordBounds[box + 1].toInt() and 0xff) / 255f > yMax) continue
                    ids[count] = id
                    costs[count] = cost
                    count++
                }
                if (count == 0) {
                    candidates = IntArray(0)
                } else {
                    val maxCandidates = settings.maxCandidatesScored
                    // Sorting by cost and then by id makes ties deterministic, and only the first
                    // maxCandidatesScored entries are scored.
                    val order = (0 until count).sortedWith(compareBy<Int>({ costs[it] }, { ids[it] }))
                    val kept = if (count >= maxCandidates) maxCandidates else count
                    candidates = IntArray(kept) { ids[order[it]] }
                }
            }
        }
        if (candidates.isEmpty()) return emptyResult

        val scorer = TraceScorer(settings)
        val maxResults = settings.maxResults
        // This value only sizes the lists; how many results are kept depends on floor below.
        val keep = maxResults + 4
        val top = ArrayList<GeometricPredictor.Scored>(keep)
        val dedupKeys = ArrayList<String>(keep)
        var floor = Float.NEGATIVE_INFINITY
        for (index in candidates) {
            // Each word's score template is built at most once per cached template. When the build
            // returns null the word is skipped and nothing is stored, so the build is tried again
            // on the next call.
            val template = synchronized(c.scoreCache) {
                c.scoreCache[index] ?: buildScoreTemplate(index, c)?.also { c.scoreCache[index] = it }
            } ?: continue
            val raw = scorer.score(sample, template, layout, index)
            // A dictionary bonus, when present, is added to the raw geometric score.
            val score = raw + (dictionary.bonuses?.get(index) ?: 0f)
            if (score.isInfinite() || score.isNaN()) continue
            val word = dictionary.wordAt(index)
            // Once top holds maxResults entries, any score below the current floor cannot enter.
            if (top.size >= maxResults && score < floor) continue
            val lower = word.lowercase(Locale.ROOT)
            // Case-insensitive duplicates keep the higher score, and on a tie the lower word index
            // stays.
            val dupAt = dedupKeys.indexOf(lower)
            if (dupAt >= 0) {
                val existing = top[dupAt]
                if (existing.score > score || (existing.score == score && existing.index < index)) continue
                top.removeAt(dupAt).also { dedupKeys.removeAt(dupAt) }
            }
            top.add(GeometricPredictor.Scored(score, index, word))
            dedupKeys.add(lower)
            // floor is the maxResults-th highest score, and lower entries are compacted out in
            // place so that top and dedupKeys stay aligned. Ties at the floor all survive: with
            // maxResults 3 and scores 5, 2, 4, 2, 1, floor is 2 and four entries remain.
            if (top.size >= maxResults) {
                floor = floorOfTop(top, maxResults)
                if (top.size > maxResults) {
                    var write = 0
                    for (read in top.indices) if (top[read].score >= floor) {
                        top[write] = top[read]; dedupKeys[write] = dedupKeys[read]; write++
                    }
                    while (top.size > write) { top.removeAt(top.size - 1); dedupKeys.removeAt(dedupKeys.size - 1) }
                }
            }
        }

        if (top.isEmpty()) return GeometricPredictor.EMPTY_RESULT
        // Entries arrive in descending score order, so the first entry per lowercase word is kept
        // and the map's insertion order stays descending.
        val sorted = top.sortedWith(compareByDescending<GeometricPredictor.Scored> { it.score })
        val best = LinkedHashMap<String, GeometricPredictor.Scored>()
        for (entry in sorted) {
            val lower = entry.word.lowercase(Locale.ROOT)
            val existing = best[lower]
            if (existing != null && !(entry.score > existing.score)) continue
            best[lower] = entry
        }
        val rankSettings = wordRanker.config
        // The cut uses the ranker's maxResults, which can differ from settings.maxResults used for
        // the top list.
        val ranked = best.values.take(rankSettings.maxResults)
        val scores = ranked.map { it.score }
        val temperature = rankSettings.softmaxTemperature
        // softmax over the scores, expressed as integer shares of 1000
        val confidences: List<Int>
        if (scores.isEmpty()) {
            confidences = emptyList()
        } else {
            var maxScore = Float.NEGATIVE_INFINITY
            for (s in scores) if (s > maxScore) maxScore = s
            val weights = DoubleArray(scores.size)
            var sum = 0.0
            for (i in scores.indices) {
                // Subtracting the top score keeps every exponent at or below zero, so exp cannot
                // overflow and the best word gets weight 1. For example, scores 2 and 1 at
                // temperature 1 give weights 1 and 0.368, which become shares 731 and 269.
                weights[i] = exp(((scores[i] - maxScore) / temperature).toDouble())
                sum += weights[i]
            }
            val shares = ArrayList<Int>(scores.size)
            // Equal shares are the fallback; integer division and rounding mean the shares need
            // not add up to exactly 1000, for example 333 each for three words.
            if (sum <= 0.0) {
                val each = 1000 / scores.size
                for (i in scores.indices) shares.add(each)
            } else {
                for (i in scores.indices) shares.add(Math.round(weights[i] * 1000.0 / sum).toInt())
            }
            confidences = shares
        }
        // Words and confidences are parallel lists in descending score order.
        return PredictionResult(ranked.map { it.word }, confidences)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun warmUp(layout: KeyboardLayout, dictionary: WordCandidate) {
        val key = TemplateCache.CacheKey(dictionary.rank, layout.fingerprint(), dictionary.phrase)
        val cached = synchronized(cache.lock) { cache.keyCache[key] }
        if (cached == null) {
            // timestamps are taken but not used
            System.currentTimeMillis()
            val built = cache.buildTemplate(layout, dictionary)
            System.currentTimeMillis()
            synchronized(cache.lock) {
                if (cache.keyCache[key] == null) cache.store(key, built)
            }
        }
    }

    /**
     * Returns the keep-th highest score, or negative infinity while fewer than keep scores exist;
     * for example, scores 1, 4, 5, 2 with keep 3 give 2.
     */
    private fun floorOfTop(top: List<GeometricPredictor.Scored>, keep: Int): Float {
        if (top.size < keep) return Float.NEGATIVE_INFINITY
        var scores = FloatArray(top.size)
        for (i in scores.indices) scores[i] = top[i].score
        scores.sort()
        return scores[scores.size - keep]
    }

    /**
     * Maps the word to key indices on the cached layout; a word that cannot be mapped yields null,
     * and predict skips that candidate.
     */
    private fun buildScoreTemplate(index: Int, cached: TemplateCache.CachedTemplate): Template? {
        val keys = WordKeyMapper.toKeyIndices(cached.source.wordAt(index), cached.layout)
            ?: return null
        return cached.scorer.buildTemplate(keys, cached.layout)
    }

    // Normalizes the trace to key-area units, resamples it by arc length and
    // extracts the features used for candidate filtering and scoring.
    private fun preprocess(points: List<TracePoint>, areaWidth: Float, areaHeight: Float, layout: KeyboardLayout): TraceSample {
        // These checks repeat the guards in predict, so any other caller fails with a message
        // instead of dividing by zero.
        require(areaWidth > 0f && areaHeight > 0f) {
            "key-area extents must be positive: ${areaWidth}x$areaHeight"
        }
        require(points.isNotEmpty()) { "cannot preprocess an empty trace" }
        val coords = FloatArray(points.size * 2)
        for (p in points.indices) {
            val i = p * 2
            // Coordinates become fractions of the key area, from 0 to 1 for points inside it.
            coords[i] = points[p].x / areaWidth
            coords[i + 1] = points[p].y / areaHeight
        }

        val targetCount = resampler.resamplePoints
        require(targetCount >= 2) { "resample target must be >= 2, was $targetCount" }
        val pointCount = coords.size / 2
        val resampled = FloatArray(targetCount * 2)
        // A single point or a path of zero length gives targetCount copies of the first point.
        if (pointCount != 0) {
            if (pointCount == 1) {
                for (j in 0 until targetCount) {
                    resampled[j * 2] = coords[0]
                    resampled[j * 2 + 1] = coords[1]
                }
            } else {
                val cumulative = FloatArray(pointCount)
                var pathLength = 0f
                for (i in 1 until pointCount) {
                    val dx = coords[i * 2] - coords[(i - 1) * 2]
                    val dy = coords[i * 2 + 1] - coords[(i - 1) * 2 + 1]
                    pathLength += sqrt(dy * dy + dx * dx)
                    cumulative[i] = pathLength
                }
                if (pathLength <= 0f) {
                    for (j in 0 until targetCount) {
                        resampled[j * 2] = coords[0]
                        resampled[j * 2 + 1] = coords[1]
                    }
                } else {
                    // Targets grow with j, so seg only moves forward and resampling stays linear.
                    // With 5 targets on a path of length 2, the targets lie at 0, 0.5, 1, 1.5 and
                    // 2.
                    var seg = 1
                    for (j in 0 until targetCount) {
                        val target = j.toFloat() / (targetCount - 1) * pathLength
                        while (seg < pointCount - 1 && cumulative[seg] < target) seg++
                        val prev = seg - 1
                        val startDist = cumulative[prev]
                        val span = cumulative[seg] - startDist
                        // A zero-length span between repeated points takes t as 0, that is, the
                        // earlier point.
                        val t = if (span > 0f) ((target - startDist) / span).coerceIn(0f, 1f) else 0f
                        val x0 = coords[prev * 2]
                        val y0 = coords[prev * 2 + 1]
                        val x1 = coords[seg * 2]
                        val y1 = coords[seg * 2 + 1]
                        resampled[j * 2] = (x1 - x0) * t + x0
                        resampled[j * 2 + 1] = (y1 - y0) * t + y0
                    }
                }
            }
        }

        val sampleCount = resampled.size / 2
        val corners: IntArray
        if (sampleCount < 3) {
            corners = IntArray(0)
        } else {
            // An interior sample counts as a corner when the turn angle, 0 for straight and pi for
            // a full reversal, reaches the threshold; a right-angle turn counts when the threshold
            // is 90 degrees.
            val cornerRad = Math.toRadians(settings.cornerAngleThresholdDeg.toDouble())
            val found = ArrayList<Int>()
            for (pt in 1 until sampleCount - 1) {
                val x = resampled[pt * 2]
                val dx1 = x - resampled[(pt - 1) * 2]
                val y = resampled[pt * 2 + 1]
                val dy1 = y - resampled[(pt - 1) * 2 + 1]
                val dx2 = resampled[(pt + 1) * 2] - x
                val dy2 = resampled[(pt + 1) * 2 + 1] - y
                val len1 = sqrt(dy1 * dy1 + dx1 * dx1)
                val len2 = sqrt(dy2 * dy2 + dx2 * dx2)
                if (len1 <= 0f || len2 <= 0f) continue
                // The clamp keeps acos defined when rounding pushes the cosine slightly past plus
                // or minus 1.
                val cosTheta = ((dy1 * dy2 + dx1 * dx2) / (len1 * len2)).coerceIn(-1f, 1f)
                if (acos(cosTheta.toDouble()) >= cornerRad) found.add(pt)
            }
            corners = found.toIntArray()
        }

        var totalLength = 0f
        // Resampling uses plain Euclidean steps, but totalLength sums layout.normalizedDistance
        // between consecutive samples; predict compares this value with word lengths.
        for (i in 1 until resampled.size / 2) {
            val p = i * 2
            totalLength += layout.normalizedDistance(resampled[p - 2], resampled[p - 1], resampled[p], resampled[p + 1])
        }

        var xMin = Float.POSITIVE_INFINITY
        var xMax = Float.NEGATIVE_INFINITY
        var yMin = Float.POSITIVE_INFINITY
        var yMax = Float.NEGATIVE_INFINITY
        for (p in 0 until resampled.size / 2) {
            val px = resampled[p * 2]
            val py = resampled[p * 2 + 1]
            if (px < xMin) xMin = px
            if (px > xMax) xMax = px
            if (py < yMin) yMin = py
            if (py > yMax) yMax = py
        }
        // The order xMin, yMin, xMax, yMax matches the indices predict reads from bounds.
        val offsets = floatArrayOf(xMin, yMin, xMax, yMax)

        // The neighbour count follows the same dense-layout rule as in predict.
        val neighbours = if (layout.meanKeyWidth < settings.denseLayoutKwThreshold) max(3, settings.extremityNeighbors) else settings.extremityNeighbors
        val startKeys = layout.nearestKeys(neighbours, resampled[0], resampled[1])
        val endKeys = layout.nearestKeys(neighbours, resampled[resampled.size - 2], resampled[resampled.size - 1])

        val inset = settings.endpointInsetKw
        val insetStartKeys: IntArray
        val insetEndKeys: IntArray
        // With no inset, the inset key sets are the endpoint sets themselves.
        if (inset <= 0f) {
            insetStartKeys = startKeys
            insetEndKeys = endKeys
        } else {
            // These are points moved inward along the path by the inset distance, from the start
            // and from the end.
            val (isx, isy) = PathInterpolator2.interpolateAlongPath(resampled, true, inset, layout)
            val (iex, iey) = PathInterpolator2.interpolateAlongPath(resampled, false, inset, layout)
            insetStartKeys = layout.nearestKeys(neighbours, isx, isy)
            insetEndKeys = layout.nearestKeys(neighbours, iex, iey)
        }

        // Counts interior turns with the same angle test as the corners, but against the reversal
        // threshold.
        var reversalCount = 0
        if (sampleCount >= 3) {
            val reversalRad = Math.toRadians(settings.reversalAngleThresholdDeg.toDouble())
            for (pt in 1 until sampleCount - 1) {
                val x = resampled[pt * 2]
                val v1dx = x - resampled[(pt - 1) * 2]
                val y = resampled[pt * 2 + 1]
                val v1dy = y - resampled[(pt - 1) * 2 + 1]
                val v2dx = resampled[(pt + 1) * 2] - x
                val v2dy = resampled[(pt + 1) * 2 + 1] - y
                val len1 = sqrt(v1dy * v1dy + v1dx * v1dx)
                val len2 = sqrt(v2dy * v2dy + v2dx * v2dx)
                if (len1 <= 0f || len2 <= 0f) continue
                val cosTheta = ((v1dy * v2dy + v1dx * v2dx) / (len1 * len2)).coerceIn(-1f, 1f)
                if (acos(cosTheta.toDouble()) >= reversalRad) reversalCount++
            }
        }

        // Mean angle of the interior turns below the corner threshold; vertical
        // deltas are divided by the layout aspect before the angle is read.
        var meanTurnDeg = 0f
        if (sampleCount >= 3) {
            val cornerThreshRad = Math.toRadians(settings.cornerAngleThresholdDeg.toDouble())
            val meanTurnWindowStart = 1
            val meanTurnWindowEndExclusive = resampled.size / 2 - 1
            val meanTurnAspect = layout.aspect
            var totalTurnAngle = 0.0
            var turnContributions = 0
            // The window covers every interior sample, and only turns below the corner threshold
            // are averaged, so sharp corners do not raise the mean.
            for (pt in meanTurnWindowStart until meanTurnWindowEndExclusive) {
                val a1x = (resampled[pt * 2] - resampled[(pt - 1) * 2]).toDouble()
                val a1y = ((resampled[pt * 2 + 1] - resampled[(pt - 1) * 2 + 1]) / meanTurnAspect).toDouble()
                val a2x = (resampled[(pt + 1) * 2] - resampled[pt * 2]).toDouble()
                val a2y = ((resampled[(pt + 1) * 2 + 1] - resampled[pt * 2 + 1]) / meanTurnAspect).toDouble()
                val n1 = sqrt(a1x * a1x + a1y * a1y)
                val n2 = sqrt(a2x * a2x + a2y * a2y)
                if (n1 <= 0.0 || n2 <= 0.0) continue
                val cosTheta = ((a1x * a2x + a1y * a2y) / (n1 * n2)).coerceIn(-1.0, 1.0)
                val theta = acos(cosTheta)
                if (theta < cornerThreshRad) {
                    totalTurnAngle += theta
                    turnContributions++
                }
            }
            meanTurnDeg = if (turnContributions > 0) Math.toDegrees(totalTurnAngle / turnContributions).toFloat() else 0f
        }

        // The bounds go into TraceSample as its bounds field, which predict reads for the box
        // filter.
        return TraceSample(resampled, totalLength, offsets, corners, startKeys, endKeys, insetStartKeys, insetEndKeys, reversalCount, meanTurnDeg)
    }

}
