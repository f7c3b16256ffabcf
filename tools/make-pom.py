#!/usr/bin/env python3
"""Dev-time: splice tools/closure.txt (output of resolve-deps.py --xml) into pom.template.xml -> pom.xml.
The closure is complete, so every entry is taken as it is, without its transitive dependencies
(wildcard exclusion): Maven's nearest-wins and its jar-typed references to AARs never come in."""
import os
here = os.path.dirname(os.path.abspath(__file__))
cl = open(os.path.join(here, 'closure.txt')).read().splitlines()
aars = ['                ' + l for l in cl if l.startswith('<artifactItem>')]
jars = []
NOX = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
for l in cl:
    if l.startswith(('jar ', 'bundle ')):
        g, a, v = l.split()[1].split(':')
        if a in ('kotlin-stdlib-jdk7', 'kotlin-stdlib-jdk8', 'junit'):  # empty since Kotlin 1.8 / declared below
            continue
        if a == 'kotlin-stdlib':  # databinding 9 asks for 2.2.x; keep the compiler's own version
            v = '${kotlin.version}'
        jars.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{NOX}</dependency>')
t = open(os.path.join(here, '..', 'pom.template.xml')).read()
ex = [l.strip() for l in open(os.path.join(here, 'excluded.txt')) if l.strip() and not l.startswith('#')]
t = t.replace('<!--EXCLUDES-->', '\n'.join(f'                    <exclude>{e}</exclude>' for e in ex))
t = t.replace('<!--AAR-ITEMS-->', '\n'.join(aars)).replace('<!--JAR-DEPS-->', '\n'.join(jars))
open(os.path.join(here, '..', 'pom.xml'), 'w').write(t)
