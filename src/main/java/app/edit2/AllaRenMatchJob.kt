/*
 * Pairs each detected face with the body pose whose bounds cover the largest share of that face,
 * then settles conflicts where several faces claim the same body. match first scores every face
 * against every body, keeps a face-to-body map keyed by faceIndex, and picks one winning face for
 * each contested body. It then rebuilds the face list in its original order and a body list
 * holding only the bodies that were paired, with each body's index set to its face's faceIndex.
 * When faces or bodies are missing, the inputs are passed through without pairing.
 */
package app.edit2

import android.graphics.RectF
import app.facedata.ModelBinding
import app.facedata.WeightedIndex
import app.facedetect.AllaRenInfo
import app.facedetect.BodyPoseList
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectResult2
import logging.Logger2

class AllaRenMatchJob(
    private val faceInfo: FaceDetectResult2?,
    private val bodyInfo: BodyPoseList?,
    private val repository: HideAreaTypeBubbleRef
) {


    /**
     * Pairing runs only when the face result is valid and the body list has items; in every other
     * case no body index is rewritten.
     */
    fun match(): ModelBinding {
        return if (faceInfo != null && faceInfo.isValid() && bodyInfo != null && bodyInfo.hasItems()) {
            val faceDetectResultList: MutableList<FaceDetectInfo> = ArrayList<FaceDetectInfo>()
            val allaRenInfoList: MutableList<AllaRenInfo> = ArrayList<AllaRenInfo>()
            // One RectF is reused for all faces and reset from each face rect, so it must not be
            // changed while bodies are scored.
            val faceRectF: RectF = RectF()
            val localFaceBodyIndexMap = mutableMapOf<Int, WeightedIndex>()
            val tmpCompareResult = mutableListOf<WeightedIndex>()
            faceInfo.faceInfos.forEachIndexed { index, deepFaceDetectInfo ->
                faceRectF.set(deepFaceDetectInfo.rect)
                val allaRenInfoList = bodyInfo.items
                val featureId = deepFaceDetectInfo.faceIndex
                // Starting at index -1 and score 0 means a body wins only with a strictly positive
                // overlap; a face touching no body keeps -1.
                var findAllaRenIndex = -1
                var findBodyMatch = Pair(false, 0F)
                Logger2.log(
                    "findMatchDetectInfo",
                    "  -------------------- faceDetectId: $featureId " + "faceRectF: $faceRectF  " + "--------------------"
                )
                allaRenInfoList.forEachIndexed { index1, allaRenInfo ->
                    Logger2.log(
                        "findMatchDetectInfo",
                        "allaRenInfo:${allaRenInfo.bounds}"
                    )
                    val bodyRectF = allaRenInfo.bounds
                    // Share of the face area covered by the body area
                    val isMoreMatch = if (bodyRectF.contains(faceRectF)) {
                        Pair(true, 1F)
                    } else {
                        // The copy is needed because RectF.intersect overwrites its receiver.
                        // Example: a 100x100 face whose right 40 px lie outside the body leaves a
                        // 60x100 intersection, scoring 6000 / 10000 = 0.6.
                        val intersectRectF = RectF(faceRectF)
                        if (intersectRectF.intersect(bodyRectF)) {
                            val intersectArea = intersectRectF.width() * intersectRectF.height()
                            val bodyArea = bodyRectF.width() * bodyRectF.height()
                            val faceArea = faceRectF.width() * faceRectF.height()
                            Pair(true, intersectArea / faceArea)
                        } else {
                            Pair(false, 0F)
                        }
                    }
                    // The strict comparison keeps the earlier body when two bodies give the same
                    // score.
                    if (isMoreMatch.first && isMoreMatch.second > findBodyMatch.second) {
                        findBodyMatch = isMoreMatch
                        findAllaRenIndex = index1
                    }
                }
                Logger2.log(
                    "findMatchDetectInfo",
                    "allaRenInfo position :$findAllaRenIndex compare :${findBodyMatch.second}"
                )
                val matchIndex = WeightedIndex(findAllaRenIndex, findBodyMatch.second)
                if (matchIndex.isValid()) {
                    // Keyed by faceIndex, so a later face with the same faceIndex replaces the
                    // earlier entry.
                    localFaceBodyIndexMap[featureId] = matchIndex
                    tmpCompareResult.add(matchIndex)
                }
            }
            // Collects only the faces whose chosen body index is also held by another entry,
            // meaning the faces that compete for one body.
            val finalFaceBodyIndexMapping = mutableMapOf<Int, WeightedIndex>()
            localFaceBodyIndexMap.forEach { (featureId, location) ->
                if (location.isValid() && localFaceBodyIndexMap.values.isNotEmpty() && localFaceBodyIndexMap.values.any { it != location && it.index == location.index }) {
                    finalFaceBodyIndexMapping[featureId] = location
                }
            }
            val oneToOnePersonIndex = mutableListOf<Int>()

            // 用于存储每个身体检测信息索引对应的最高匹配分数及其对应的特征 ID
            val maxMatchScoreMap = mutableMapOf<Int, Pair<Int, Float>>()

            // 遍历 finalFaceBodyIndexMapping，更新每个身体检测信息索引的最高匹配分数
            finalFaceBodyIndexMapping.forEach { (featureId, allaRenInfo) ->
                val allaRenIndex = allaRenInfo.index
                val matchScore = allaRenInfo.weight
                // 如果当前身体检测信息索引尚未存储，或者当前匹配分数更高，则更新映射
                if (!maxMatchScoreMap.containsKey(allaRenIndex) || maxMatchScoreMap[allaRenIndex]!!.second < matchScore) {
                    maxMatchScoreMap[allaRenIndex] = Pair(featureId, matchScore)
                }
            }

            // 从 maxMatchScoreMap 中提取每个身体检测信息索引对应的最高匹配分数的特征 ID
            maxMatchScoreMap.values.forEach { (featureId, _) ->
                oneToOnePersonIndex.add(featureId)
            }
            // 1对1
            val mostSuitableFaceBodyMapping = mutableMapOf<Int, WeightedIndex>()
            // Uncontested faces keep their body, and among contested faces only the winner for
            // each body keeps it, so a losing face ends up without a pairing.
            localFaceBodyIndexMap.forEach { (featureId, allaRenLocation) ->
                // 多0对1的 直接保留
                if (!finalFaceBodyIndexMapping.containsKey(featureId)) {
                    mostSuitableFaceBodyMapping[featureId] = allaRenLocation
                }
                // 最合适1对1的 直接保留
                if (oneToOnePersonIndex.contains(featureId)) {
                    mostSuitableFaceBodyMapping[featureId] = allaRenLocation
                }
            }

            // Every input face is added to the output in its original order, paired or not; only
            // bodies depend on a usable pairing.
            faceInfo.faceInfos.forEachIndexed { index, faceDetectResult ->
                val faceDetectResultIndex = faceDetectResult.faceIndex
                val matchMostSuitableIndex = mostSuitableFaceBodyMapping[faceDetectResultIndex]
                if (matchMostSuitableIndex != null && matchMostSuitableIndex.isValid()) {
                    val size = bodyInfo.items.size
                    val index = matchMostSuitableIndex.index
                    if (index >= 0 && index < size) {
                        // 合理的 index
                        val resultBodyInfo = bodyInfo.items[index]
                        if (resultBodyInfo != null && resultBodyInfo.isValid()) {
                            // The face's faceIndex is written onto the body so later code can link
                            // the two.
                            resultBodyInfo.index = faceDetectResult.faceIndex
                            faceDetectResult.faceIndex =
                                faceDetectResult.faceIndex
                            faceDetectResultList.add(faceDetectResult)
                            allaRenInfoList.add(resultBodyInfo)
                        } else {
                            // 错误位置的location 直接更改索引保留
                            faceDetectResult.faceIndex =
                                faceDetectResult.faceIndex
                            faceDetectResultList.add(faceDetectResult)
                        }
                    } else {
                        // 错误位置的location 直接更改索引保留
                        faceDetectResult.faceIndex =
                            faceDetectResult.faceIndex
                        faceDetectResultList.add(faceDetectResult)
                    }
                } else {
                    // 找不到匹配位置的 直接更改索引保留
                    faceDetectResult.faceIndex =
                        faceDetectResult.faceIndex
                    faceDetectResultList.add(faceDetectResult)
                }
            }
            val newFaceInfo =
                FaceDetectResult2(faceInfo.detectId, faceDetectResultList)
            // Only paired bodies are listed, and the list takes the face result's detectId as its
            // index.
            val newBodyInfo = BodyPoseList().apply {
                this.index = faceInfo.detectId
                this.items = allaRenInfoList
            }
            ModelBinding(newFaceInfo, newBodyInfo)
        } else if (faceInfo != null && faceInfo.isValid()) {
            // 以脸为准
            ModelBinding(faceInfo, null)
        } else {
            // Reached when the face result is null or invalid; bodyInfo is returned as given,
            // which can be null or empty.
            ModelBinding(null, bodyInfo)
        }
    }


}
