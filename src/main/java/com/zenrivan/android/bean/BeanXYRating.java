/*
 * Holds rating data: three category scores, the comprehensivecore field, number and a list of
 * BeanRating entries. All of these are exposed through pass-through getters and setters and
 * printed together by toString.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class BeanXYRating implements Serializable{
	/**
	 * Scores are strings, so averaging or comparing them needs parsing and a plan for null or
	 * non-numeric text.
	 */
	private String coachAbilityScore;//	教练能力评分
	private String curriculumQualityScore;//	课程质量评分
	private String environmentalScore;//	环境评分
	private String comprehensivecore;
	private String number;
	/**
	 * The list stays null until setCourseEvaluationDTOlist is called. toString prints it through
	 * List.toString, which in turn calls each BeanRating's toString.
	 */
	private List<BeanRating> courseEvaluationDTOlist;
	public String getCoachAbilityScore() {
		return coachAbilityScore;
	}
	public void setCoachAbilityScore(String coachAbilityScore) {
		this.coachAbilityScore = coachAbilityScore;
	}
	public String getCurriculumQualityScore() {
		return curriculumQualityScore;
	}
	public void setCurriculumQualityScore(String curriculumQualityScore) {
		this.curriculumQualityScore = curriculumQualityScore;
	}
	public String getEnvironmentalScore() {
		return environmentalScore;
	}
	public void setEnvironmentalScore(String environmentalScore) {
		this.environmentalScore = environmentalScore;
	}
	public String getComprehensivecore() {
		return comprehensivecore;
	}
	public void setComprehensivecore(String comprehensivecore) {
		this.comprehensivecore = comprehensivecore;
	}
	public List<BeanRating> getCourseEvaluationDTOlist() {
		return courseEvaluationDTOlist;
	}
	public void setCourseEvaluationDTOlist(
			List<BeanRating> courseEvaluationDTOlist) {
		this.courseEvaluationDTOlist = courseEvaluationDTOlist;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	@Override
	public String toString() {
		return "BeanXYRating [coachAbilityScore=" + coachAbilityScore
				+ ", curriculumQualityScore=" + curriculumQualityScore
				+ ", environmentalScore=" + environmentalScore
				+ ", comprehensivecore=" + comprehensivecore + ", number="
				+ number + ", courseEvaluationDTOlist="
				+ courseEvaluationDTOlist + "]";
	}
	
}
