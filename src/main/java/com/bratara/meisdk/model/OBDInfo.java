/*
 * Carries a set of vehicle diagnostic readings as strings, with one getter and one setter per
 * reading and no parsing or conversion of its own.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class OBDInfo implements Serializable{
	/**
	 * Readings are kept as text, so their units and number formats are whatever the producer
	 * writes. Setters assign without this because the parameter names differ from the fields in
	 * case.
	 */
	private String EngineRPM,Identifications,CoolantTemperature,FuelConsumption,IntakeAirTemperature,FuelPressure,AirPressure,InairPressure,AirFlow,ThrottlePosition,SingleOdometers,FuelLeft;

	/**
	 * Every reading starts as "0", so a fresh instance never returns null from a getter. Only a
	 * setter given null can make a reading null.
	 */
	public OBDInfo(){
		EngineRPM = "0";
		Identifications = "0";
		CoolantTemperature = "0";
		FuelConsumption = "0";
		IntakeAirTemperature = "0";
		FuelPressure = "0";
		AirPressure = "0";
		InairPressure = "0";
		AirFlow = "0";
		ThrottlePosition = "0";
		SingleOdometers = "0";
		FuelLeft = "0";
	}

	/**
	 * Getters return the stored text unchanged, so callers that convert it to numbers have to
	 * handle non-numeric text themselves.
	 */
	public String getAirFlow() {
		return AirFlow;
	}

	public void setAirFlow(String airFlow) {
		AirFlow = airFlow;
	}

	public String getAirPressure() {
		return AirPressure;
	}

	public void setAirPressure(String airPressure) {
		AirPressure = airPressure;
	}

	public String getCoolantTemperature() {
		return CoolantTemperature;
	}

	public void setCoolantTemperature(String coolantTemperature) {
		CoolantTemperature = coolantTemperature;
	}

	public String getEngineRPM() {
		return EngineRPM;
	}

	public void setEngineRPM(String engineRPM) {
		EngineRPM = engineRPM;
	}

	public String getFuelConsumption() {
		return FuelConsumption;
	}

	public void setFuelConsumption(String fuelConsumption) {
		FuelConsumption = fuelConsumption;
	}

	public String getFuelLeft() {
		return FuelLeft;
	}

	public void setFuelLeft(String fuelLeft) {
		FuelLeft = fuelLeft;
	}

	public String getFuelPressure() {
		return FuelPressure;
	}

	public void setFuelPressure(String fuelPressure) {
		FuelPressure = fuelPressure;
	}

	public String getIdentifications() {
		return Identifications;
	}

	public void setIdentifications(String identifications) {
		Identifications = identifications;
	}

	public String getInairPressure() {
		return InairPressure;
	}

	public void setInairPressure(String inairPressure) {
		InairPressure = inairPressure;
	}

	public String getIntakeAirTemperature() {
		return IntakeAirTemperature;
	}

	public void setIntakeAirTemperature(String intakeAirTemperature) {
		IntakeAirTemperature = intakeAirTemperature;
	}

	public String getSingleOdometers() {
		return SingleOdometers;
	}

	public void setSingleOdometers(String singleOdometers) {
		SingleOdometers = singleOdometers;
	}
}
