package cn.brivoto.kq.model;

/**
 * One record of a competition; no field of it is shown.
 */
public class CompetitionrecordsModel {
}
