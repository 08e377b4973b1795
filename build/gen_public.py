#!/usr/bin/env python3
"""Pins the ids of R.java on the resources that exist in a res folder.

Writes values/public.xml (every name R.java gives that the folder holds) and values/ids.xml
(every R.id), so that aapt gives each resource the id the Java code was compiled against.
Usage: gen_public.py R.java RES_DIR
"""
import os, re, sys

r_java, res = sys.argv[1], sys.argv[2]
ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
	m = re.match(r"\s*public static final class (\w+)", line)
	if m:
		kind = m.group(1)
		continue
	m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
	if m and kind:
		ids.setdefault(kind, {})[m.group(1)] = m.group(2)

present = {}
for folder in os.listdir(res):
	kind = folder.split("-")[0]
	path = os.path.join(res, folder)
	for name in os.listdir(path):
		if kind == "values":
			text = open(os.path.join(path, name), encoding="utf-8").read()
			for k, n in re.findall(r'<(\w+)\s+name="([^"]+)"', text):
				k = {"declare-styleable": "styleable"}.get(k, k)
				present.setdefault(k, set()).add(n.replace(".", "_"))
			for k, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
				present.setdefault(k, set()).add(n)
		else:
			present.setdefault(kind, set()).add(name.split(".")[0])

values = os.path.join(res, "values")
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as out:
	out.write("<resources>\n")
	for name in ids.get("id", {}):
		out.write('\t<item type="id" name="%s"/>\n' % name)
	out.write("</resources>\n")
with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as out:
	out.write("<resources>\n")
	for kind, names in ids.items():
		for name, value in names.items():
			if kind == "id" or name in present.get(kind, ()):
				out.write('\t<public type="%s" name="%s" id="%s"/>\n' % (kind, name, value))
	out.write("</resources>\n")
