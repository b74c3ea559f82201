/*
 * Stands in for the simulation model, the native library RunProgram loads (bin/libRunWeps.so).
 * The model itself can't be had; this does what the Java side asks of it through its four methods:
 * runWeps reads the run file the program wrote (CUR+"default/weps.run", the slots in the order
 * RunFileData writes them), reports the years 1..N through getStatus (N, the year of the end date,
 * is also what getTotalYears returns), stops early once cancelRun is called, writes the output file
 * the run file names into CUR+PRJ+"/" and always ends on status 9999 (no output when the run file
 * can't be read or the run is cancelled).
 *
 * The output is the table OutputTable reads: a header line, then one row per period ("d/m/y|" and
 * 36 values), one "# Rot. Year r" row per rotation year and one "*" average row. Rows are computed
 * from the run file by this plain formula (years of 365 days):
 *   W, L   field width and length (m) from the two simulation region points; A the region angle;
 *   E = (W+L)/(W+L+200)                      exposure, larger fields lose more
 *   S = 1/(1 + sum of h*(1-p)/2)             shelter by the barriers (height h m, porosity p)
 *   D = 1 + 0.5*|sin 2A|                     a field turned off the axes is more exposed
 *   r = (y-1) mod R                          rotation year, R from the management file's *START
 *                                            line (1 without one)
 *   a period of n days ending on day d (7 weekly, 14 biweekly, a month, a day; the last period of
 *   a year runs to Dec 31) has season s = 1 + cos(2pi(d-91)/365) and soil loss
 *   T = 2 E S D (1 + 0.2 r) s n/365 kg/m2, of it 60% creep/saltation, 40% suspension, 4% PM10.
 * Values: 1 wind direction class {(month-1) mod 8}; 2 -T; 3 deposition T(1-S); 4-6 -0.6T, -0.4T,
 * -0.04T; 7-18 those three leaving across the N, E, S, W sides, kg per m of side (c*L/4 north and
 * south, c*W/4 east and west); 19 precipitation 650 n/365 mm; 20 wind energy 400 n s D kJ;
 * 21 erosive days n s/2; 22 crop cover c = 0.8(1-s/2); 23 residue cover 0.1+0.3(1-s/2)+0.1 r;
 * 24 crop mass 1.2 c kg/m2; 25 crust cover 0.1 s; 26 loose on crust 0.025 s; 27, 28 flat and
 * standing residue 0.3 and 0.1 times the residue cover kg/m2; 29 aggregates < 0.84 mm 0.2+0.2 s;
 * 30 rock cover 0.02; 31 root mass 0.6 c kg/m2; 32 buried residue 0.15 times the residue cover;
 * 33 ridge direction A; 34-36 ridge height 50, spacing 250 and random roughness 5+5 c mm.
 * The "#" and "*" rows average over their years each year's sum of values 2-21 and mean of
 * values 22-36.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define SLOTS 57
#define VALUES 37

static volatile int status = 0, totalYears = 0, cancelled = 0;
static const int decimals[VALUES] = {0, 0, 4,4,4,4,4, 3,3,3,3,3,3,3,3,3,3,3,3, 1, 0, 0,
	3,3, 3, 3,3, 3,3, 3,3, 3,3, 0, 0,0,1};
static const int monthDays[12] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

static void javaString(JNIEnv *env, jclass global, const char *method, char *buf, size_t len)
{
	jstring s = (*env)->CallStaticObjectMethod(env, global,
		(*env)->GetStaticMethodID(env, global, method, "()Ljava/lang/String;"));
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, len, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

/* Reads the run file's data lines (every line but empty ones and those starting with '#'). */
static int readRunFile(const char *name, char slot[SLOTS][128])
{
	char line[256];
	int i = 0;
	FILE *f = fopen(name, "r");
	if (f == NULL)
		return 0;
	while (i < SLOTS && fgets(line, sizeof line, f) != NULL) {
		char *s = line, *e;
		line[strcspn(line, "\r\n")] = 0;
		if (line[0] == 0 || line[0] == '#')
			continue;
		while (*s == ' ' || *s == '\t')
			s++;
		for (e = s + strlen(s); e > s && (e[-1] == ' ' || e[-1] == '\t'); e--)
			;
		*e = 0;
		snprintf(slot[i++], 128, "%s", s);
	}
	fclose(f);
	return i > 32;
}

static void writeRow(FILE *out, const char *label, const double *v, int withDirection)
{
	fprintf(out, "%s|", label);
	if (withDirection)
		fprintf(out, "{%d.0}", (int) v[1]);
	else
		fprintf(out, "N/A");
	for (int j = 2; j < VALUES; j++)
		fprintf(out, "|%.*f", decimals[j], v[j]);
	fprintf(out, "\n");
}

/* Month (0-11) and day of the month of a day of the year (1-365). */
static int dayToDate(int day, int *month)
{
	for (*month = 0; day > monthDays[*month]; (*month)++)
		day -= monthDays[*month];
	return day;
}

JNIEXPORT void JNICALL Java_weps_RunProgram_runWeps(JNIEnv *env, jobject self)
{
	char cur[512], prj[256], path[1024], slot[SLOTS][128], line[256];
	double x1, y1, x2, y2, shelter = 0;
	int years, rotation = 1, period, month;

	status = 0;
	cancelled = 0;
	jclass global = (*env)->FindClass(env, "weps/Global");
	javaString(env, global, "getCurrentDir", cur, sizeof cur);
	javaString(env, global, "getCurrentProject", prj, sizeof prj);
	snprintf(path, sizeof path, "%sdefault/weps.run", cur);
	if (!readRunFile(path, slot) || sscanf(slot[9], "%*d %*d %d", &years) != 1 || years < 1) {
		status = 9999;
		return;
	}
	totalYears = years;
	sscanf(slot[22], "%lf %lf", &x1, &y1);
	sscanf(slot[23], "%lf %lf", &x2, &y2);
	double w = fabs(x2 - x1), l = fabs(y2 - y1), angle = atof(slot[21]);
	for (int b = 0; b < atoi(slot[32]) && 38 + 6 * b < SLOTS; b++)
		shelter += atof(slot[36 + 6 * b]) * (1 - atof(slot[38 + 6 * b])) / 2;
	double e = (w + l) / (w + l + 200), s = 1 / (1 + shelter), d = 1 + 0.5 * fabs(sin(angle * M_PI / 90));
	period = atoi(slot[18]);
	snprintf(path, sizeof path, "%sdefault/%s", cur, slot[15]);
	FILE *man = fopen(path, "r");
	while (man != NULL && fgets(line, sizeof line, man) != NULL)
		if (sscanf(line, "*START %d", &rotation) == 1)
			break;
	if (man != NULL)
		fclose(man);
	if (rotation < 1)
		rotation = 1;

	snprintf(path, sizeof path, "%s%s/%s", cur, prj, slot[16]);
	FILE *out = fopen(path, "w");
	double (*annual)[VALUES] = calloc(years + 1, sizeof *annual);
	if (out == NULL || annual == NULL) {
		status = 9999;
		return;
	}
	fprintf(out, "Period|Dir|Loss|Dep.|Creep/Salt.|Susp.|PM10|Flux N,E,S,W|Weather|Surface\n");
	for (int y = 1; y <= years && !cancelled; y++) {
		int r = (y - 1) % rotation, count = 0;
		status = y;
		for (int t = 0; t < 10 && !cancelled; t++)
			usleep(50000);
		for (int day = 0; day < 365; count++) {
			dayToDate(day + 1, &month);
			int n = period == 1 ? 1 : period == 3 ? 14 : period == 4 ? monthDays[month] : 7;
			if (period != 4 && 365 - day - n < n)
				n = 365 - day;
			day += n;
			int mday = dayToDate(day, &month);
			double sn = 1 + cos(2 * M_PI * (day - 91) / 365), t = 2 * e * s * d * (1 + 0.2 * r) * sn * n / 365;
			double c = 0.8 * (1 - sn / 2), res = 0.1 + 0.3 * (1 - sn / 2) + 0.1 * r, v[VALUES] = {0, month % 8,
				-t, t * (1 - s), -0.6 * t, -0.4 * t, -0.04 * t,
				0.6 * t * l / 4, 0.6 * t * w / 4, 0.6 * t * l / 4, 0.6 * t * w / 4,
				0.4 * t * l / 4, 0.4 * t * w / 4, 0.4 * t * l / 4, 0.4 * t * w / 4,
				0.04 * t * l / 4, 0.04 * t * w / 4, 0.04 * t * l / 4, 0.04 * t * w / 4,
				650.0 * n / 365, 400 * n * sn * d, floor(n * sn / 2), c, res, 1.2 * c, 0.1 * sn, 0.025 * sn,
				0.3 * res, 0.1 * res, 0.2 + 0.2 * sn, 0.02, 0.6 * c, 0.15 * res, angle, 50, 250, 5 + 5 * c};
			snprintf(line, sizeof line, "%d/%d/%d", mday, month + 1, y);
			writeRow(out, line, v, 1);
			for (int j = 2; j < VALUES; j++)
				annual[y][j] += v[j];
		}
		for (int j = 22; j < VALUES; j++)
			annual[y][j] /= count;
	}
	double v[VALUES], all[VALUES] = {0};
	for (int r = 0; r < rotation && r < years; r++) {
		int n = 0;
		memset(v, 0, sizeof v);
		for (int y = r + 1; y <= years; y += rotation, n++)
			for (int j = 2; j < VALUES; j++)
				v[j] += annual[y][j];
		for (int j = 2; j < VALUES; j++) {
			v[j] /= n;
			all[j] += v[j] * n / years;
		}
		snprintf(line, sizeof line, "# Rot. Year %d", r + 1);
		writeRow(out, line, v, 0);
	}
	writeRow(out, "*", all, 0);
	fclose(out);
	free(annual);
	if (cancelled)
		remove(path);
	status = 9999;
}

JNIEXPORT jint JNICALL Java_weps_RunProgram_getStatus(JNIEnv *env, jobject self)
{
	return status;
}

JNIEXPORT jint JNICALL Java_weps_RunProgram_getTotalYears(JNIEnv *env, jobject self)
{
	return totalYears;
}

JNIEXPORT void JNICALL Java_weps_RunProgram_cancelRun(JNIEnv *env, jobject self)
{
	cancelled = 1;
}
