/*
 * Holds one course evaluation, made of three float scores plus text and ids, and gives it value
 * semantics: equals and hashCode compare every field, and clone yields a separate copy. Because
 * equals and hashCode read the same six fields the same way, instances work as HashMap keys or
 * HashSet members. Changing any field through a setter after insertion changes the hash, so the
 * entry can no longer be found in such a collection.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CourseRating implements Serializable,Cloneable {

	private int ceId;
	private float coachAbilityScore;
	private float curriculumQualityScore;
	private float environmentalScore;
	private String evaluationContent;
	private int evaluationUserId;

	public int getCeId() {
		return ceId;
	}

	public void setCeId(int ceId) {
		this.ceId = ceId;
	}

	public float getCoachAbilityScore() {
		return coachAbilityScore;
	}

	public void setCoachAbilityScore(float coachAbilityScore) {
		this.coachAbilityScore = coachAbilityScore;
	}

	public float getCurriculumQualityScore() {
		return curriculumQualityScore;
	}

	public void setCurriculumQualityScore(float curriculumQualityScore) {
		this.curriculumQualityScore = curriculumQualityScore;
	}

	public float getEnvironmentalScore() {
		return environmentalScore;
	}

	public void setEnvironmentalScore(float environmentalScore) {
		this.environmentalScore = environmentalScore;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}

	public int getEvaluationUserId() {
		return evaluationUserId;
	}

	public void setEvaluationUserId(int evaluationUserId) {
		this.evaluationUserId = evaluationUserId;
	}

	@Override
	public String toString() {
		return "CourseRating [ceId=" + ceId + ", coachAbilityScore="
				+ coachAbilityScore + ", curriculumQualityScore="
				+ curriculumQualityScore + ", environmentalScore="
				+ environmentalScore + ", evaluationContent="
				+ evaluationContent + ", evaluationUserId=" + evaluationUserId
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ceId;
		// Floats are folded in through floatToIntBits so hashing agrees with equals: two NaN
		// scores hash alike, while 0.0f and -0.0f hash differently. With every field zero and
		// evaluationContent null, each step only multiplies by 31, giving 31 to the sixth power,
		// 887503681; larger values simply wrap on overflow.
		result = prime * result + Float.floatToIntBits(coachAbilityScore);
		result = prime * result + Float.floatToIntBits(curriculumQualityScore);
		result = prime * result + Float.floatToIntBits(environmentalScore);
		result = prime * result
				+ ((evaluationContent == null) ? 0 : evaluationContent.hashCode());
		result = prime * result + evaluationUserId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of any subclass never equals a
		// plain CourseRating.
		if (getClass() != obj.getClass())
			return false;
		CourseRating other = (CourseRating) obj;
		if (ceId != other.ceId)
			return false;
		if (Float.floatToIntBits(coachAbilityScore) != Float
				.floatToIntBits(other.coachAbilityScore))
			return false;
		if (Float.floatToIntBits(curriculumQualityScore) != Float
				.floatToIntBits(other.curriculumQualityScore))
			return false;
		if (Float.floatToIntBits(environmentalScore) != Float
				.floatToIntBits(other.environmentalScore))
			return false;
		if (evaluationContent == null) {
			if (other.evaluationContent != null)
				return false;
		} else if (!evaluationContent.equals(other.evaluationContent))
			return false;
		if (evaluationUserId != other.evaluationUserId)
			return false;
		return true;
	}
	
	/**
	 * Shallow copy through Object.clone; the evaluationContent reference is shared, which cannot
	 * leak changes because strings are immutable. Since the class implements Cloneable, the
	 * checked exception is never actually thrown, yet callers must still handle it.
	 */
	@Override
	public CourseRating clone() throws CloneNotSupportedException {
		return (CourseRating) super.clone();
	}
	
	
}
